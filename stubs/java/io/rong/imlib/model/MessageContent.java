/*
 * Plain stand-in for RongCloud IM (io.rong.imlib), a service that cannot be had here: the content
 * of a message.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
