/*
 * Adds no members to PushMessage, so its only difference from the base type is the class itself.
 */
package com.cysara.feike.domain;

public class PushMessageAll extends PushMessage
{
}
