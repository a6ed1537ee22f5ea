/*
 * Declares an empty value class that holds no state and defines no behaviour.
 */
package com.ads.businessglossary.vo;

public class AssociatedBusinessRule 
{
	
	
}
