/*
 * Carries one consumer's account, connection, meter and latest bill data as public String fields,
 * so amounts, dates and flags stay text and the caller must parse them. Gson fills it through
 * Response; since no field here has @SerializedName, each JSON key must match a field name
 * exactly, upper case included.
 */
package com.zalsario.upay.domain;

import java.io.Serializable;

public class ConsumerDetail implements Serializable {
	/**
	 * Leaves every field null until it is set.
	 */
	public ConsumerDetail() {

	}

	public String ADDRESS1;
	public String ADDRESS2;
	public String ADDRESS3;
	public String ADDRESS4;
	public String APPLICANT_CATEGORY;
	public String AADHAR_NO;
	public String AREA_TYPE;
	public String BILL_AMOUNT;
	public String BILL_CYCLE_CD;
	public String BILL_DATE;
	public String BILL_ID;
	public String BILL_MONTH;
	public String BPL_FLAG;
	public String BPL_NO;
	public String CITY;
	public String CONNECTION_STATUS;
	public String CONNECTION_TYPE;
	public String CONSUMPTION;
	public String CURRENT_BALANCE;
	public String CUSTOMER_CATEGORY;
	public String CUSTOMER_ID;
	public String CUSTOMER_NAME;
	public String DISCOM;
	public String DUE_DATE;
	public String LOCATION_CODE;
	public String DC_NAME;
	public String METERED_FLAG;
	public String METERMAKE;
	public String METERNUMBER;
	public String MOBILE_NO;
	public String PERSON_ID;
	public String PHASE;
	public String SAMADHAN_FLAG;
	public String SARAL_FLAG;
	public String SERVICE_AGREEMENT_ID;
	public String STATUS;
	public String SURCHARGE_ARREARS;
	public String SANCTION_LOAD;
	public String TARIFF_CODE;
}
