/*
 * Serializable pair of strings, a title and a value, with no behavior.
 */
package com.jalvinor.app.ui.vo;

import java.io.Serializable;

public class PersonalVo implements Serializable {
    public String title;//标题
    public String value;
}
