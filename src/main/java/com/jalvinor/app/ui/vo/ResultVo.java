/*
 * Serializable outcome: a success flag plus an integer result type.
 */
package com.jalvinor.app.ui.vo;

import java.io.Serializable;

public class ResultVo implements Serializable {
    public boolean resultState;//true成功、false失败
    public int resultType;
}
