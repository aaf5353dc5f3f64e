/*
 * Holds one session's state as a document in the MongoDB collection "y9sessions", mapped by Spring
 * Data with the id as the document key. Equality and hashing go by id alone, so id must be set
 * before an entity is compared or placed in a hash-based collection.
 */
package net.garvolor.session;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "y9sessions")
public class SessionEntity implements Serializable {

    private static final long serialVersionUID = -1389945873833363286L;

    @Id
    private String id;
    /**
     * Defaults to construction time in epoch milliseconds, and setCreated replaces it.
     */
    private long created = System.currentTimeMillis();
    private long accessed;
    private long interval;
    private Date expireAt;
    private String principal;
    private String hostName;
    private String systemName;
    /**
     * Java serialization of the entity succeeds only if every value in this map is itself
     * serializable.
     */
    private HashMap<String, Object> attr;

    public SessionEntity() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        SessionEntity that = (SessionEntity)other;
        // Two entities with the same id are equal even when their other fields differ. A null id
        // on this side throws NullPointerException.
        return id.equals(that.id);
    }

    public long getAccessed() {
        return accessed;
    }

    public HashMap<String, Object> getAttr() {
        return attr;
    }

    public long getCreated() {
        return created;
    }

    public Date getExpireAt() {
        return expireAt;
    }

    public String getHostName() {
        return hostName;
    }

    public String getId() {
        return id;
    }

    public long getInterval() {
        return interval;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getSystemName() {
        return systemName;
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal entities always share a hash code.
        return id.hashCode();
    }

    public void setAccessed(long accessed) {
        this.accessed = accessed;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show through getAttr.
     */
    public void setAttr(HashMap<String, Object> attr) {
        this.attr = attr;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setExpireAt(Date expireAt) {
        this.expireAt = expireAt;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
