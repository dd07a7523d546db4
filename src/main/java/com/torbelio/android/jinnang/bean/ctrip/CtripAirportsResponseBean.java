/*
 * Wraps airport data. The nested CtripAirport holds a code, a name and a DinfoBean with an int cid
 * and a country name; both nested classes are Serializable. The outer class is not Serializable
 * itself and only supplies a default airport through a static factory.
 */
package com.torbelio.android.jinnang.bean.ctrip;

import java.io.Serializable;

public class CtripAirportsResponseBean {
	/** The airport a flight search departs from when neither the place nor an earlier pick gives one. */
	public static CtripAirport getBeijingAirport() {
		// Builds a fresh instance on each call, so a caller can change the returned airport
		// without affecting any other caller.
		CtripAirport airport = new CtripAirport();
		airport.setCode("BJS");
		airport.setName("北京");
		CtripAirport.DinfoBean dinfo = new CtripAirport.DinfoBean();
		dinfo.setCid(1);
		dinfo.setCname("中国");
		airport.setDinfo(dinfo);
		return airport;
	}

	/**
	 * Serializable with a fixed version id; DinfoBean must also stay Serializable, because a
	 * DinfoBean is a field of this class.
	 */
	public static class CtripAirport implements Serializable {
		private static final long serialVersionUID = 1L;
		private String code;
		private CtripAirportsResponseBean.CtripAirport.DinfoBean dinfo;
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public CtripAirportsResponseBean.CtripAirport.DinfoBean getDinfo() {
			return dinfo;
		}

		public void setDinfo(CtripAirportsResponseBean.CtripAirport.DinfoBean dinfo) {
			this.dinfo = dinfo;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public static class DinfoBean implements Serializable {
			/**
			 * An int that defaults to 0 when unset; the default airport sets it to 1.
			 */
			private int cid;
			private String cname;

			public int getCid() {
				return cid;
			}

			public void setCid(int cid) {
				this.cid = cid;
			}

			public String getCname() {
				return cname;
			}

			public void setCname(String cname) {
				this.cname = cname;
			}
		}
	}
}
