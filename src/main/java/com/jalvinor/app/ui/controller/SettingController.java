/*
 * Declares an empty controller class with no fields or methods.
 */
package com.jalvinor.app.ui.controller;

public class SettingController {
}
