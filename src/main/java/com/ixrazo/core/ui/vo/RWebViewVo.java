package com.ixrazo.core.ui.vo;

import java.io.Serializable;

/**
 * What RWebViewActivity shows, passed in the "vo" extra. An empty title hides the title bar;
 * isBackNative makes Back leave the page.
 */
public class RWebViewVo implements Serializable {
    public String url;
    public String title;
    public boolean isBackNative;
}
