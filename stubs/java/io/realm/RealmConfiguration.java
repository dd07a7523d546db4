// Stand-in for Realm's RealmConfiguration: names the in-memory store that the Realm stand-in keeps.
package io.realm;

public class RealmConfiguration {

    final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Ignored, as are modules and the migration flag; only name matters.
         */
        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder modules(Object module, Object... more) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
