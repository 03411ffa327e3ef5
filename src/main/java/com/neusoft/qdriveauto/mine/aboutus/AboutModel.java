/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.neusoft.qdriveauto.mine.aboutus;

public class AboutModel {
}
