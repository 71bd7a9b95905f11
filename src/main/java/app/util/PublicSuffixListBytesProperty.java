/*
 * Kotlin property reference object for a mutable property named publicSuffixListBytes on one
 * PublicSuffixDatabase instance, held as the inherited receiver. get and set cast the receiver and
 * forward to static members of PublicSuffixDatabase, with set also casting the value to byte[].
 * getName, getSignature and getOwner describe the property for reflection.
 */
package app.util;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class PublicSuffixListBytesProperty extends MutablePropertyReference0 {
    @Nullable
    @java.lang.Override()
    public java.lang.Object get() {
        return PublicSuffixDatabase.b((PublicSuffixDatabase) this.receiver);
    }

    @java.lang.Override()
    public void set(@Nullable java.lang.Object value) {
        PublicSuffixDatabase.c((PublicSuffixDatabase) this.receiver, (byte[]) value);
    }

    public PublicSuffixListBytesProperty(PublicSuffixDatabase receiver) {
        super(receiver);
    }

    @java.lang.Override()
    public java.lang.String getName() {
        return "publicSuffixListBytes";
    }

    @java.lang.Override()
    public KDeclarationContainer getOwner() {
        return Reflection.d(PublicSuffixDatabase.class);
    }

    @java.lang.Override()
    public java.lang.String getSignature() {
        return "getPublicSuffixListBytes()[B";
    }
}
