/*
 * Supplies the request bytes that HttpRunBase posts to the action URL.
 */
package com.elvelin.lib.protocolbase;

public interface IHttpPacketBase {
	public byte[] getPostPacket();
}
