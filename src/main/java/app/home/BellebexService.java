package app.home;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.collections.builders.SetBuilder;

/**
 * Immutable flags for the supported bellebex services.
 */
public final class BellebexService {
    /**
     * debrider is stored and compared like the other flags, but enabledNames never reads it.
     */
    public final boolean realBellebex;
    public final boolean premiumize;
    public final boolean privivik;
    public final boolean allBellebex;
    public final boolean torBox;
    public final boolean debrider;

    public BellebexService(boolean realBellebex, boolean premiumize, boolean privivik, boolean allBellebex, boolean torBox, boolean debrider) {
        this.realBellebex = realBellebex;
        this.premiumize = premiumize;
        this.privivik = privivik;
        this.allBellebex = allBellebex;
        this.torBox = torBox;
        this.debrider = debrider;
    }

    /**
     * Returns the lower-case names of the enabled services in field order. When none of the first
     * five flags is set, it returns the shared empty set without building anything.
     */
    public final Set<String> enabledNames() {
        if (!this.realBellebex && !this.premiumize && !this.privivik && !this.allBellebex && !this.torBox) {
            return SetsKt.emptySet();
        }
        SetBuilder<String> names = new SetBuilder<>(new MapBuilder<>());

        if (this.realBellebex) names.add("realdebrid");
        if (this.premiumize) names.add("premiumize");
        if (this.privivik) names.add("privivik");
        if (this.allBellebex) names.add("alldebrid");
        if (this.torBox) names.add("torbox");

        // Finish the builder before handing it out.
        // The early return already handles the all-false case, so an empty result here falls back
        // to the shared SetBuilder.Empty rather than the built set.
        return names.build();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        BellebexService that = (BellebexService) other;

        // All six flags take part in equality. Keep this list in step with hashCode so equal
        // objects always hash alike.
        if (realBellebex != that.realBellebex) return false;
        if (premiumize != that.premiumize) return false;
        if (privivik != that.privivik) return false;
        if (allBellebex != that.allBellebex) return false;
        if (torBox != that.torBox) return false;
        return debrider == that.debrider;
    }

    @Override
    public int hashCode() {
        // Folds all six flags with the usual multiplier 31, in the same order as equals. A new
        // field must join both.
        int result = Boolean.hashCode(realBellebex);
        result = 31 * result + Boolean.hashCode(premiumize);
        result = 31 * result + Boolean.hashCode(privivik);
        result = 31 * result + Boolean.hashCode(allBellebex);
        result = 31 * result + Boolean.hashCode(torBox);
        result = 31 * result + Boolean.hashCode(debrider);
        return result;
    }

    @Override
    public String toString() {
        return "BellebexService(" +
                "realBellebex=" + realBellebex + ", " +
                "premiumize=" + premiumize + ", " +
                "privivik=" + privivik + ", " +
                "allBellebex=" + allBellebex + ", " +
                "torBox=" + torBox + ", " +
                "debrider=" + debrider +
                ")";
    }

    /**
     * A set bit in mask keeps that field from source, and a clear bit takes the argument. Bits 1,
     * 2, 4, 8 and 16 follow the parameter order. Bit 32 alone decides debrider: source's value
     * when set, false when clear. Example: mask 3 keeps realBellebex and premiumize from source.
     */
    public static BellebexService copy(BellebexService source, boolean realBellebex, boolean premiumize, boolean privivik, boolean allBellebex, boolean torBox, int mask) {
        boolean copiedRealBellebex = (mask & 1) != 0 ? source.realBellebex : realBellebex;
        boolean copiedPremiumize = (mask & 2) != 0 ? source.premiumize : premiumize;
        boolean copiedPrivivik = (mask & 4) != 0 ? source.privivik : privivik;
        boolean copiedAllBellebex = (mask & 8) != 0 ? source.allBellebex : allBellebex;
        boolean copiedTorBox = (mask & 16) != 0 ? source.torBox : torBox;

        BellebexService copy = new BellebexService(copiedRealBellebex, copiedPremiumize, copiedPrivivik, copiedAllBellebex, copiedTorBox, (mask & 32) != 0 ? source.debrider : false);
        return copy;
    }
}
