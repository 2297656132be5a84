/*
 * Holds one invoice record as string fields, covering receiver details, amount, type, status,
 * dates and owning ids. Four getters, for reason, reciever_name, reciever_phone and
 * reciever_address, return a fixed placeholder message whenever the field is null or empty; the
 * field itself is not changed, so it still holds the raw value. Every other accessor stores or
 * returns the value unchanged, including null.
 */
package com.vellalor.client.entity;

public class HistInvoice {

	private String updated_at;
	private String id_for_display;
	private String reciever_address;
	private String zip_code;
	private String invoice_amount;
	private String type;
	private String reciever_phone;
	private String created_at;
	private String reciever_name;
	private String reason;
	private String status;
	private String invoices_name;
	private String customer_id;
	private String id;
	private String company;
	private String invoices_number;
	private String branch_id;
	private String appname;

	public String getReason() {
		// Null is tested before equals, so a null field never reaches the method call; for example
		// null or "" both yield the placeholder, while a single space is returned as is.
		return reason != null && !reason.equals("") ? reason : "原因未填写!";
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReciever_name() {
		// Same rule as getReason with its own placeholder text; only exact emptiness is caught,
		// not whitespace.
		return reciever_name != null && !reciever_name.equals("") ? reciever_name : "姓名未填写";
	}

	public void setReciever_name(String reciever_name) {
		this.reciever_name = reciever_name;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getReciever_phone() {
		return reciever_phone != null && !reciever_phone.equals("") ? reciever_phone : "电话未填写";
	}

	public void setReciever_phone(String reciever_phone) {
		this.reciever_phone = reciever_phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInvoice_amount() {
		// The amount is kept as text with no default, so a missing value comes back as null and
		// any sum needs parsing by the caller.
		return invoice_amount;
	}

	public void setInvoice_amount(String invoice_amount) {
		this.invoice_amount = invoice_amount;
	}

	public String getZip_code() {
		return zip_code;
	}

	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}

	public String getReciever_address() {
		// Also returns its placeholder without storing it, so repeated calls on an empty record
		// keep returning the placeholder.
		return reciever_address != null && !reciever_address.equals("") ? reciever_address : "地址未填写";
	}

	public void setReciever_address(String reciever_address) {
		this.reciever_address = reciever_address;
	}

	public String getId_for_display() {
		return id_for_display;
	}

	public void setId_for_display(String id_for_display) {
		this.id_for_display = id_for_display;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getInvoices_number() {
		return invoices_number;
	}

	public void setInvoices_number(String invoices_number) {
		this.invoices_number = invoices_number;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getInvoices_name() {
		return invoices_name;
	}

	public void setInvoices_name(String invoices_name) {
		this.invoices_name = invoices_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
