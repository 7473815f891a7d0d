/*
 * Turns a bank response into a list of Bank objects. It drops entries whose IIN is the literal
 * "NULL" and converts the rest through toBank in their original order.
 */
package com.lordafen.aepssdk.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BankKt {

    public static final List<Bank> toBankList(BankAepsResponse response) {
        Iterable<BankAeps> data = response.getData();
        List<BankAeps> filtered = new ArrayList<>();
        Iterator<BankAeps> iterator = data.iterator();
        while (iterator.hasNext()) {
            BankAeps bankAeps = iterator.next();
            // entries whose IIN is the literal "NULL" are skipped
            if (!"NULL".equals(bankAeps.getIin())) {
                filtered.add(bankAeps);
            }
        }
        // Sized to the filtered count, one Bank per kept entry.
        List<Bank> banks = new ArrayList<>(filtered.size());
        Iterator<BankAeps> filteredIterator = filtered.iterator();
        while (filteredIterator.hasNext()) {
            banks.add(filteredIterator.next().toBank());
        }
        return banks;
    }
}
