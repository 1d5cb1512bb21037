/*
 * An empty class whose instances carry no data beyond their type.
 */
package com.lordavan.android.event;

public class ParseDataCompleteEvent {
}
