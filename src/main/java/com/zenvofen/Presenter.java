/*
 * Empty base type extended by LiveManager; it declares no members.
 */
package com.zenvofen;

public class Presenter {
}
