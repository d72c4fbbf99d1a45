/*
 * Declares an interface with no methods in com.ts.social.
 */
package com.ts.social;

public interface listnerCompleted {
}
