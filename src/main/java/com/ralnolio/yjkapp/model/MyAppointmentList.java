/*
 * Wraps a list of reservation records, each a ConsultantReservation with plain getter/setter
 * fields and no behaviour. ConsultantReservation is a non-static inner class, so constructing one
 * in code needs an existing MyAppointmentList, written outer.new ConsultantReservation().
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class MyAppointmentList {

	/**
	 * The list is stored and returned by reference and stays null until setConsultantReservation
	 * is called.
	 */
	private List<ConsultantReservation> consultantReservation;

	public List<ConsultantReservation> getConsultantReservation() {
		return consultantReservation;
	}

	public void setConsultantReservation(
			List<ConsultantReservation> consultantReservation) {
		this.consultantReservation = consultantReservation;
	}

	public class ConsultantReservation {

		/**
		 * Several fields share one declaration line. The field names keep their mixed casing
		 * (consultantid, reservationcontent), and the accessor names follow it, for example
		 * getConsultantid and getReservationcontent.
		 */
		private String nickName, consultantid;
		private String portraitUrl;
		private String reserveDate;
		/**
		 * reserveState and reserveTime are ints, while reserveDate and createTime are Strings.
		 * Nothing here parses them or cross-checks them against each other.
		 */
		private int reserveState;
		private String createTime;
		private String rejectReason, reservationTitle, reservationcontent;

		private int reserveTime;

		public int getReserveTime() {
			return reserveTime;
		}

		public void setReserveTime(int reserveTime) {
			this.reserveTime = reserveTime;
		}

		public String getConsultantid() {
			return consultantid;
		}

		public void setConsultantid(String consultantid) {
			this.consultantid = consultantid;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getPortraitUrl() {
			return portraitUrl;
		}

		public void setPortraitUrl(String portraitUrl) {
			this.portraitUrl = portraitUrl;
		}

		public String getReserveDate() {
			return reserveDate;
		}

		public void setReserveDate(String reserveDate) {
			this.reserveDate = reserveDate;
		}

		public int getReserveState() {
			return reserveState;
		}

		public void setReserveState(int reserveState) {
			this.reserveState = reserveState;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getRejectReason() {
			return rejectReason;
		}

		public void setRejectReason(String rejectReason) {
			this.rejectReason = rejectReason;
		}

		public String getReservationTitle() {
			return reservationTitle;
		}

		public void setReservationTitle(String reservationTitle) {
			this.reservationTitle = reservationTitle;
		}

		public String getReservationcontent() {
			return reservationcontent;
		}

		public void setReservationcontent(String reservationcontent) {
			this.reservationcontent = reservationcontent;
		}
	}
}
