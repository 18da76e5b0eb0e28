/*
 * Resolves names, aliases and OIDs to shared EdParameterSpec objects, building each one only when
 * it is first requested. A static block records Definitions in a hashed cache (with a hash
 * algorithm) and a plain cache, and in allDefinitions for enumeration. Lookups try the spec caches
 * first, then the definition cache at the same list index, and intern the newly built spec so
 * later lookups return the stored instance.
 */
package iaik.security.ec.common;

import iaik.asn1.structures.AlgorithmID;

import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Enumeration;

public final class EdStandardizedParameterFactory {

    private static final ECStandardizedParameterFactory.EntryCache<EdParameterSpec> hashedSpecs = new ECStandardizedParameterFactory.EntryCache<>();

    private static final ECStandardizedParameterFactory.EntryCache<EdParameterSpec> plainSpecs = new ECStandardizedParameterFactory.EntryCache<>();

    /**
     * Index i here pairs with index i of definitionCaches, hashed first and plain second; lookups
     * depend on this order.
     */
    private static final ArrayList<ECStandardizedParameterFactory.EntryCache<EdParameterSpec>> specCaches = new ArrayList<>();
    static {
        specCaches.add(hashedSpecs);
        specCaches.add(plainSpecs);
    }

    private static final ECStandardizedParameterFactory.EntryCache<Definition> hashedDefinitions = new ECStandardizedParameterFactory.EntryCache<>();

    private static final ECStandardizedParameterFactory.EntryCache<Definition> plainDefinitions = new ECStandardizedParameterFactory.EntryCache<>();

    /**
     * Gathers both kinds only for getNames and getOIDs; the lookups never consult it.
     */
    private static final ECStandardizedParameterFactory.EntryCache<Definition> allDefinitions = new ECStandardizedParameterFactory.EntryCache<>();

    private static final ArrayList<ECStandardizedParameterFactory.EntryCache<Definition>> definitionCaches = new ArrayList<>();
    static {
        definitionCaches.add(hashedDefinitions);
        definitionCaches.add(plainDefinitions);

        // The alias string goes through Util.splitName, and the first resulting alias becomes the
        // name of the spec built from it.
        addHashedDefinition("EdDSA25519|Ed25519", // aliases
                "Edwards25519", // curve name used internally
                "1.3.101.112", // oid
                256, // key size in bits
                AlgorithmID.sha512 // standard hash algorithm
        );

        // 456 bits gives a 57-byte encoding (456 >>> 3), while X448 below uses 448 bits and 56
        // bytes.
        addHashedDefinition("EdDSA448|Ed448", // aliases
                "Edwards448", // curve name used internally
                "1.3.101.113", // oid
                456, // key size in bits
                AlgorithmID.shake256 // standard hash algorithm
        );

        addPlainDefinition("X25519", // aliases
                "Curve25519", // curve name used internally
                "1.3.101.110", // oid
                256 // key size in bits
        );

        addPlainDefinition("X448", // aliases
                "Curve448", // curve name used internally
                "1.3.101.111", // oid
                448 // key size in bits
        );
    }

    public static EdParameterSpec getParameters(final ECGenParameterSpec params) {
        if (params == null) {
            throw new NullPointerException("params is null!");
        }

        return getParametersByName(params.getName());
    }

    public static EdParameterSpec getParametersByName(final String name) {
        if (name == null) {
            throw new NullPointerException("name is null!");
        }

        for (final ECStandardizedParameterFactory.EntryCache<EdParameterSpec> cache : specCaches) {
            final EdParameterSpec spec = cache.byName.get(name);
            if (spec != null) {
                return spec;
            }
        }

        // Hashed definitions are searched before plain ones, so a name present in both resolves to
        // the hashed entry.
        for (int i = 0; i < specCaches.size(); ++i) {
            final Definition def = definitionCaches.get(i).byName.get(name);
            if (def != null) {
                return internParameters(specCaches.get(i), def);
            }
        }

        return null;
    }

    public static EdParameterSpec getParametersByOID(final String oid) {
        if (oid == null) {
            throw new NullPointerException("name is null!");
        }

        for (final ECStandardizedParameterFactory.EntryCache<EdParameterSpec> cache : specCaches) {
            final EdParameterSpec spec = cache.byOid.get(oid);
            if (spec != null) {
                return spec;
            }
        }

        for (int i = 0; i < specCaches.size(); ++i) {
            final Definition def = definitionCaches.get(i).byOid.get(oid);
            if (def != null) {
                return internParameters(specCaches.get(i), def);
            }
        }

        return null;
    }

    private static EdParameterSpec internParameters(final ECStandardizedParameterFactory.EntryCache<EdParameterSpec> cache,
            final Definition definition) {

        // If the underlying curve name is unknown to ECStandardizedParameterFactory, null is
        // returned and the caller sees the same result as for an unknown name.
        final ECParameterSpec curveSpec = ECStandardizedParameterFactory.getParametersByName(definition.name);
        if (curveSpec == null) {
            return null;
        }

        final EdParameterSpec spec = new EdParameterSpec(definition.aliases[0], definition.oid, curveSpec,
                definition.keySize, definition.hashAlgorithm);

        // If an alias already maps to a spec, that earlier spec is returned instead of the new
        // one, so repeated lookups converge on one instance.
        for (final String alias : definition.aliases) {
            final EdParameterSpec nameSpec = cache.byName.putIfAbsent(alias, spec);
            if (nameSpec != null) {
                return nameSpec;
            }
        }

        final EdParameterSpec oidSpec = cache.byOid.putIfAbsent(definition.oid, spec);
        if (oidSpec != null) {
            return oidSpec;
        }

        // byBitLength keeps the first spec per size; an earlier entry is returned only when it
        // equals the new spec, otherwise the new one is.
        final EdParameterSpec bitLengthSpec = cache.byBitLength.putIfAbsent(definition.keySize, spec);
        if (bitLengthSpec != null && bitLengthSpec.equals(spec)) {
            return bitLengthSpec;
        }

        return spec;
    }

    private static void addDefinition(final ECStandardizedParameterFactory.EntryCache<Definition> cache, final String aliases, final String curveName,
            final String oid, final int keySize, final AlgorithmID hashAlgorithm) {
        // Overwrites any earlier definition for the same alias or OID in both this cache and
        // allDefinitions.
        final Definition spec = new Definition(aliases, curveName, oid, keySize, hashAlgorithm);

        for (String alias : spec.aliases) {
            cache.byName.put(alias, spec);
            allDefinitions.byName.put(alias, spec);
        }
        cache.byOid.put(oid, spec);
        allDefinitions.byOid.put(oid, spec);

        // keep only the first specification for bit size!
        cache.byBitLength.putIfAbsent(keySize, spec);
    }

    private static void addPlainDefinition(final String aliases, final String curveName, final String oid,
            final int keySize) {
        // A null hash algorithm marks the plain definitions.
        addDefinition(plainDefinitions, aliases, curveName, oid, keySize, null);
    }

    private static void addHashedDefinition(final String aliases, final String curveName, final String oid,
            final int keySize, final AlgorithmID hashAlgorithm) {

        addDefinition(hashedDefinitions, aliases, curveName, oid, keySize, hashAlgorithm);
    }

    /**
     * Lists every registered alias from both kinds, whether or not its spec has been built yet.
     */
    public static Enumeration<String> getNames() {
        return allDefinitions.byName.keys();
    }

    public static Enumeration<String> getOIDs() {
        return allDefinitions.byOid.keys();
    }

    private EdStandardizedParameterFactory() {

    }

    /**
     * Raw description of one parameter set; name is the curve name passed to
     * ECStandardizedParameterFactory, not an alias, and aliases[0] becomes the spec's own name.
     */
    private static final class Definition {

        final String[] aliases;

        final String name;

        final String oid;

        final int keySize;

        final AlgorithmID hashAlgorithm;

        Definition(final String aliases, final String name, final String oid, final int keySize,
                final AlgorithmID hashAlgorithm) {
            super();
            this.aliases = Util.splitName(aliases);
            this.name = name;
            this.oid = oid;
            this.keySize = keySize;
            this.hashAlgorithm = hashAlgorithm;
        }

    }
}
