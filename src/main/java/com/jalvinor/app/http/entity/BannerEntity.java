/*
 * Banner item holding an image address and the address it links to.
 */
package com.jalvinor.app.http.entity;

public class BannerEntity {
    public String imageUrl;
    public String linkUrl;
}
