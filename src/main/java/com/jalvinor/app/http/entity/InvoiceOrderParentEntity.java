/*
 * Groups invoiceable orders by park. invoiceEnable is a boxed Boolean, so it can be null as well
 * as true or false.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;
import java.util.List;

public class InvoiceOrderParentEntity implements Serializable {
    public List<InvoiceOrderEntity> orders;

    public String parkId;
    public Boolean invoiceEnable;

}
