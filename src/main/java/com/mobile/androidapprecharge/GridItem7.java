/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.mobile.androidapprecharge;

public class GridItem7 {
}
