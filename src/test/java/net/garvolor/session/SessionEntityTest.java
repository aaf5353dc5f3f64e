/*
 * Checks that a session entity keeps every field through an in-memory Mongo server and through
 * Java serialization. It also checks that equality goes by id alone, that construction stamps the
 * creation time, and that the serial version UID stays fixed. Tests build data with session and
 * compare it through fields, since entity equality would ignore all but the id.
 */
package net.garvolor.session;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.mongodb.client.*;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class SessionEntityTest {

    /**
     * Fills every field with fixed values so that a fresh copy can be compared against the loaded
     * one; the attribute map mixes a string value and an integer value.
     */
    private static SessionEntity session(String id) {
        SessionEntity session = new SessionEntity();
        session.setId(id);
        session.setCreated(1000L);
        session.setAccessed(2000L);
        session.setInterval(1800L);
        session.setExpireAt(new Date(3000L));
        session.setPrincipal("alice");
        session.setHostName("host1");
        session.setSystemName("sys");
        session.setAttr(new HashMap<>(Map.of("role", "admin", "tries", 3)));
        return session;
    }

    /**
     * Puts the values in a fixed order so that assertEquals compares them element by element
     * through each value's own equals, such as the Date by its millisecond time and the map by its
     * entries.
     */
    private static List<Object> fields(SessionEntity session) {
        return Arrays.asList(session.getId(), session.getCreated(), session.getAccessed(), session.getInterval(),
            session.getExpireAt(), session.getPrincipal(), session.getHostName(), session.getSystemName(),
            session.getAttr());
    }

    @Test
    public void storesInY9sessionsAndLoadsEveryField() {
        MongoServer server = new MongoServer(new MemoryBackend());
        try (MongoClient client = MongoClients.create(server.bindAndGetConnectionString())) {
            MongoTemplate template = new MongoTemplate(client, "test");
            template.save(session("s1"));
            // Reads the raw collection to pin the collection name and to show that the id is
            // stored under the _id key.
            assertEquals("s1", template.getCollection("y9sessions").find().first().get("_id"));
            assertEquals(fields(session("s1")), fields(template.findById("s1", SessionEntity.class)));
        } finally {
            server.shutdownNow();
        }
    }

    @Test
    public void serializesAndReadsBack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(session("s1"));
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(fields(session("s1")), fields((SessionEntity)in.readObject()));
    }

    @Test
    public void comparesById() {
        SessionEntity other = new SessionEntity();
        other.setId("s1");
        // Two entities that share only the id "s1" collapse into one set entry, so hashCode and
        // equals must both depend on the id.
        assertEquals(1, new HashSet<>(List.of(session("s1"), other)).size());
        assertNotEquals(session("s1"), session("s2"));
        assertFalse(other.equals(null));
        assertFalse(other.equals("s1"));
    }

    @Test
    public void newSessionIsCreatedAtConstruction() {
        long before = System.currentTimeMillis();
        long created = new SessionEntity().getCreated();
        // Bounding the value by clock readings taken before and after construction avoids relying
        // on an exact timestamp.
        assertTrue(before <= created && created <= System.currentTimeMillis());
    }

    @Test
    public void serialVersionUIDStaysFixed() {
        // Pins the value because readObject rejects a stream written under a different serial
        // version UID.
        assertEquals(-1389945873833363286L, ObjectStreamClass.lookup(SessionEntity.class).getSerialVersionUID());
    }
}
