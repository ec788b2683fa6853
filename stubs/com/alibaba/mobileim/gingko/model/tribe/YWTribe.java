/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a tribe (group chat). */
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {

	private final long tribeId;
	private final String tribeName;
	private final YWTribeType tribeType;

	public YWTribe(long tribeId, String tribeName, YWTribeType tribeType) {
		this.tribeId = tribeId;
		this.tribeName = tribeName;
		this.tribeType = tribeType;
	}

	public long getTribeId() {
		return tribeId;
	}

	/** The name, or null for a tribe known by its id only. */
	public String getTribeName() {
		return tribeName;
	}

	/** The type, or null for a tribe known by its id only. */
	public YWTribeType getTribeType() {
		return tribeType;
	}
}
