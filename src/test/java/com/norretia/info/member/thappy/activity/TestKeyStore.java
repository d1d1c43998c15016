/*
 * Registers a JCA provider named AndroidKeyStore so that code asking for that key store, or for
 * AES keys through it, runs on the JVM. Generator and Store share the static KEYS map. Generator
 * makes a real AES key with SunJCE and files it under the alias taken from its spec, and Store
 * answers lookups from the same map. Every access to KEYS is synchronized on it, and nothing
 * clears the map, so keys persist across tests in one JVM.
 */
package com.norretia.info.member.thappy.activity;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The device's key store for the fingerprint job, which the JVM lacks: an "AndroidKeyStore"
 * provider whose AES key generator puts the key under the alias of its KeyGenParameterSpec, as the
 * platform does. Keys live in memory only.
 */
final class TestKeyStore {
    private static final Map<String, Key> KEYS = new HashMap<>();

    private TestKeyStore() {
    }

    static void install() {
        // The guard means repeated calls, one per fingerprint test, register the provider once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            // Provider's constructor is protected, hence the anonymous subclass. The JCA
            // instantiates the named classes by reflection, so Store and Generator must be public
            // with no-argument constructors.
            Provider p = new Provider("AndroidKeyStore", 1.0, "test key store") { };
            p.put("KeyStore.AndroidKeyStore", Store.class.getName());
            p.put("KeyGenerator.AES", Generator.class.getName());
            Security.addProvider(p);
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The cast expects a KeyGenParameterSpec. The other init overloads leave alias null,
            // and a key generated then is stored under a null key.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // Naming SunJCE keeps this call from resolving back to this provider's own AES
                // generator.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                // Always 256 bits, whatever size the caller asked for.
                aes.init(256);
                SecretKey key = aes.generateKey();
                synchronized (KEYS) {
                    KEYS.put(alias, key);
                }
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (KEYS) {
                return KEYS.get(alias);
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // An entry exists exactly when the map holds a key, and containsAlias means the same,
            // as there are no certificate entries.
            return engineGetKey(alias, null) != null;
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return engineIsKeyEntry(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            synchronized (KEYS) {
                KEYS.put(alias, key);
            }
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (KEYS) {
                KEYS.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (KEYS) {
                return Collections.enumeration(KEYS.keySet());
            }
        }

        @Override
        public int engineSize() {
            synchronized (KEYS) {
                return KEYS.size();
            }
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are kept. Chain, certificate, date and alias lookups return null,
            // and storing raw key bytes or a certificate throws.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }
    }
}
