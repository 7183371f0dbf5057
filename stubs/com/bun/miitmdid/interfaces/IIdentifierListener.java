// Stand-in for the MSA OAID SDK's IIdentifierListener, told the device identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
