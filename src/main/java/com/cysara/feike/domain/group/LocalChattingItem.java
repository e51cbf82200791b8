/*
 * Same fields and setters as ChattingItem; the subclass adds nothing but its own type.
 */
package com.cysara.feike.domain.group;

public class LocalChattingItem extends ChattingItem
{
}
