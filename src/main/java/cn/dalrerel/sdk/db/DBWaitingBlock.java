/*
 * Plain holder for a span bounded by start_time and end_time, with an integer present_type and a
 * row id. Every field is boxed so it can be null, and the setters store values as given.
 */
package cn.dalrerel.sdk.db;

public class DBWaitingBlock {

	private Long id;
	/**
	 * 起始时间
	 */
	private Long start_time;
	/**
	 * 终止时间
	 */
	private Long end_time;

	private Integer present_type;

	public DBWaitingBlock() {
	}

	public DBWaitingBlock(Long id) {
		this.id = id;
	}

	/**
	 * Fills all four fields at once, while the single-argument constructor sets only id and leaves
	 * the rest null.
	 */
	public DBWaitingBlock(Long id, Long start_time, Long end_time, Integer present_type) {
		this.id = id;
		this.start_time = start_time;
		this.end_time = end_time;
		this.present_type = present_type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getStart_time() {
		return start_time;
	}

	public void setStart_time(Long start_time) {
		this.start_time = start_time;
	}

	public Long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Long end_time) {
		this.end_time = end_time;
	}

	public Integer getPresent_type() {
		return present_type;
	}

	public void setPresent_type(Integer present_type) {
		this.present_type = present_type;
	}

}
