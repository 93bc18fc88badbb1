/*
 * Serializable parking space, held as a code and id pair.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;

public class ParkBerthEntity implements Serializable {
    public String parkSpaceCode;
    public String parkSpaceId;
}
