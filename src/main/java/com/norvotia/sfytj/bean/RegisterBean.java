/*
 * Declares no fields or methods, so instances carry no state of their own.
 */
package com.norvotia.sfytj.bean;

public class RegisterBean {
}
