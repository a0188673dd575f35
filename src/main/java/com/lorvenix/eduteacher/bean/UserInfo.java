/*
 * Declares an empty class with no fields or methods, so it holds no state.
 */
package com.lorvenix.eduteacher.bean;

public class UserInfo {
}
