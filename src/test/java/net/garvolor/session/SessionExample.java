/*
 * Starts an in-memory Mongo server and saves two sessions that set only the id and the principal.
 * It then loads every stored session and prints its id, principal and creation time.
 */
package net.garvolor.session;

import org.springframework.data.mongodb.core.MongoTemplate;

import com.mongodb.client.*;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/** Saves two sessions in mongo-java-server and prints them as loaded. */
public class SessionExample {

    public static void main(String[] args) {
        MongoServer server = new MongoServer(new MemoryBackend());
        try (MongoClient client = MongoClients.create(server.bindAndGetConnectionString())) {
            MongoTemplate template = new MongoTemplate(client, "example");
            for (String id : new String[] {"s1", "s2"}) {
                SessionEntity session = new SessionEntity();
                session.setId(id);
                session.setPrincipal("user-" + id);
                template.save(session);
            }
            for (SessionEntity session : template.findAll(SessionEntity.class)) {
                // The creation time is never set here, so this prints the value stamped when the
                // entity was constructed before it was saved.
                System.out.println(session.getId() + " " + session.getPrincipal() + " " + session.getCreated());
            }
        } finally {
            // Runs even if a save or load throws, so the bound server is always shut down.
            server.shutdownNow();
        }
    }
}
