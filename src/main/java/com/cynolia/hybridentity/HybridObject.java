/*
 * Empty base class that AndroidHybridEntity extends; it declares no members.
 */
package com.cynolia.hybridentity;

public class HybridObject {

}
