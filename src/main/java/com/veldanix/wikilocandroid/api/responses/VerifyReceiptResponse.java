/*
 * Response to verifyReceipt, with only the inherited result field.
 */
package com.veldanix.wikilocandroid.api.responses;

public class VerifyReceiptResponse extends WLAbstractResponse {

}
