/*
 * Value object holding a domain, a description and a key, passed to its BaseKey base with a fixed
 * "----" label. Two instances are equal when all three strings match.
 */
package unnamed;

public final class DomainInfo extends BaseKey {

    public final String domain;

    public final String description;

    public final String key;

    public DomainInfo(String domain, String description, String key) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DomainInfo domainInfo = (DomainInfo) obj;
        return description.equals(domainInfo.description) && domain.equals(domainInfo.domain) && key.equals(domainInfo.key);
    }

    @Override
    public final int hashCode() {
        // Built from the same three fields that equals compares, so equal instances hash alike.
        return key.hashCode() + Formatter.combine(Formatter.combine(527, 31, domain), 31, description);
    }

    @Override
    public final String toString() {
        // The text starts with the inherited label and shows the domain and description only.
        StringBuilder builder = new StringBuilder(label);
        builder.append(": domain=");
        builder.append(domain);
        builder.append(", description=");
        builder.append(description);

        return builder.toString();
    }
}
