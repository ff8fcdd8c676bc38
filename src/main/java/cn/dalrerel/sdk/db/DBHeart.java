/*
 * Plain holder for one heart record stored by DBHeartDao, with a row id, a timestamp, a heart
 * value and a manual flag, all boxed so each can be null.
 */
package cn.dalrerel.sdk.db;

import com.dalrerel.ble.x.HexUtils;

public class DBHeart {

	private Long id;
	private Long timestamp;
	private Short heart;
	private Boolean manual;

	public DBHeart() {
	}

	public DBHeart(Long id) {
		this.id = id;
	}

	public DBHeart(Long id, Long timestamp, Short heart, Boolean manual) {
		this.id = id;
		this.timestamp = timestamp;
		this.heart = heart;
		this.manual = manual;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Short getHeart() {
		return heart;
	}

	public void setHeart(Short heart) {
		this.heart = heart;
	}

	public Boolean getManual() {
		return manual;
	}

	public void setManual(Boolean manual) {
		this.manual = manual;
	}

	@Override
	public String toString() {
		// The timestamp is multiplied by 1000 before it goes to HexUtils.format, and the id is
		// left out of the text.
		return "DBHeart{timestamp=" + HexUtils.format(timestamp * 1000)
				+ ", heart=" + heart + ", manual=" + manual + '}';
	}
}
