/*
 * Lists the payment modules and makes each one Parcelable by writing only its constant name, which
 * CREATOR reads back through valueOf. valueOfFrom offers a lookup that returns null for null or
 * unknown names.
 */
package ru.seltevo.myprovider.beans

import android.os.Parcel
import android.os.Parcelable

enum class PaymentModuleEnum: Parcelable {
    sberbank,
    paymaster,
    vepay,
    sberdeeplink,
    moneta,
    evtatia,
    yamoney,
    alfabank;

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the name goes into the parcel, so reordering constants keeps old parcels readable, but
     * renaming a constant does not.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentModuleEnum> = object : Parcelable.Creator<PaymentModuleEnum> {
            // Throws if the string read is null, because of the !!, or if it names no constant,
            // because valueOf throws IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PaymentModuleEnum>(size)
        }

        /**
         * Scans the constants in order and returns null, rather than throwing, for null or
         * unmatched input.
         */
        fun valueOfFrom(type: String?): PaymentModuleEnum? {
            for (pme in PaymentModuleEnum.values()) {
                if (pme.name == type) {
                    return pme
                }
            }
            return null
        }
    }

}
