/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ads.xpath.test;

public class Demo1
{
}
