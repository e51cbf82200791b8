/*
 * Stand-in for Gensee's service type (an obfuscated enum in the Gensee SDK, kept under the short name
 * the app uses): the kind of live room to join.
 */
package com.gensee.b;

public enum c {
	ST_TRAINING
}
