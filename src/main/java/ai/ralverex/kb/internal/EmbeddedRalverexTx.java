package ai.ralverex.kb.internal;

/**
 * Stands for the knowledge base's transaction, which this project does not hold: the gRPC layer
 * only hands it on, so it has no members here.
 *
 * @param <G> the kind of graph the transaction works on
 */
public abstract class EmbeddedRalverexTx<G> {
}
