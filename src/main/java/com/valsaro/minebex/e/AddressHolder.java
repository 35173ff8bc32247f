/*
 * Wraps a single Address in a public field for passing around.
 */
package com.valsaro.minebex.e;

import com.valsaro.minebex.model.Address;

public final class AddressHolder {

    public Address address;

    public AddressHolder(Address address) {
        this.address = address;
    }

}
