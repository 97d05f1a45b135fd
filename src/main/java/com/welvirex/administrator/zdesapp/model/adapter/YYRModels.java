/*
 * Turns wallet-record and distribution-record JSON into small chainable models. Each model has a
 * Key table of field names and a static init that reads those fields through ZJson.Builder. The
 * two inits handle bad input differently. MyWallet.init returns null for null input or any parse
 * failure, while Distribution.init returns an empty Distribution on failure, so callers must
 * null-check only the wallet result.
 */
package com.welvirex.administrator.zdesapp.model.adapter;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;

import org.json.JSONObject;

public class YYRModels {
	/*****
	 *
	 * 钱包
	 *
	 */
	public static class MyWallet {
		public static class Key {
			public static final String integral = "jifen";
			public static final String content = "content";
			public static final String time = "fktime";
		}

		/**
		 * An existing MyWallet is returned as-is. The integral amount is read with getFloat, and
		 * content and time stay strings as received.
		 */
		public static MyWallet init(Object response) {
			if (response == null) {
				return null;
			}

			if (response instanceof MyWallet) {
				return (MyWallet) response;
			}
			try {
				ZJson.Builder json = new ZJson.Builder(response);

				return new MyWallet()
						.setIntegralNum(json.getFloat(Key.integral))
						.setContent(json.getString(Key.content))
						.setTime(json.getString(Key.time))

						;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		/**
		 * 0 until a parsed or set value replaces it.
		 */
		private Float integral = 0F;
		private String content, time;


		public Float getIntegralNum() {
			return integral;
		}

		public MyWallet setIntegralNum(Float integral) {
			this.integral = integral;
			return this;
		}

		public String getContent() {
			return content;
		}

		public MyWallet setContent(String content) {
			this.content = content;
			return this;
		}

		public String getTime() {
			return time;
		}

		public MyWallet setTime(String time) {
			this.time = time;
			return this;
		}
	}

	/*****
	 *
	 * 分销商
	 *
	 * */
	public static class Distribution {
		public static class Key {
			public static final String tel = "user_tel";
			public static final String name = "user_name";
			public static final String paymentTime = "fukuan_time";
			public static final String paymentMoney = "fukuanjine";
			public static final String rewardMoney = "yongjin";
		}

		/**
		 * There is no null check here, so a null argument goes straight to ZJson.Builder and, if
		 * that throws, ends in the empty fallback.
		 */
		public static Distribution init(Object response) {
			if (response instanceof Distribution) {
				return (Distribution) response;
			}
			try {
				ZJson.Builder json = new ZJson.Builder(response);

				// The phone number is stored as a long, so a leading zero cannot be represented.
				// The three money values stay strings, so no numeric rounding happens here.
				return new Distribution()
						.setTel(json.getLong(Key.tel))
						.setName(json.getString(Key.name))
						.setPaymentMoney(json.getString(Key.paymentMoney))
						.setPaymentTime(json.getString(Key.paymentTime))
						.setRewardMoney(json.getString(Key.rewardMoney));

			} catch (Exception e) {
				e.printStackTrace();
				return new Distribution();
			}
		}

		private long tel = 0L;
		private String name, paymentTime, paymentMoney, rewardMoney;

		public long getTel() {
			return tel;
		}

		public Distribution setTel(long tel) {
			this.tel = tel;
			return this;
		}

		public String getName() {
			return name;
		}

		public Distribution setName(String name) {
			this.name = name;
			return this;
		}

		public String getPaymentTime() {
			return paymentTime;
		}

		public Distribution setPaymentTime(String paymentTime) {
			this.paymentTime = paymentTime;
			return this;
		}

		public String getPaymentMoney() {
			return paymentMoney;
		}

		public Distribution setPaymentMoney(String paymentMoney) {
			this.paymentMoney = paymentMoney;
			return this;
		}

		public String getRewardMoney() {
			return rewardMoney;
		}

		public Distribution setRewardMoney(String rewardMoney) {
			this.rewardMoney = rewardMoney;
			return this;
		}


		/**
		 * Serialises the record under the same keys init reads. tel is put twice with the same
		 * value, and because put replaces, the output holds one entry. Null strings are omitted,
		 * and on failure the method falls back to Object's toString.
		 */
		@Override
		public String toString() {
			try {
				return new JSONObject()
						.put(Key.tel, tel)
						.put(Key.name, name)
						.put(Key.tel, tel)
						.put(Key.paymentMoney, paymentMoney)
						.put(Key.paymentTime, paymentTime)
						.put(Key.rewardMoney, rewardMoney)

						.toString();

			} catch (Exception e) {
				e.printStackTrace();
				return super.toString();
			}
		}


	}

}
