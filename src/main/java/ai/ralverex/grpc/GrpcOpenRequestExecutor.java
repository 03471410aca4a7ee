package ai.ralverex.grpc;

import ai.ralverex.kb.internal.EmbeddedRalverexTx;
import ai.ralverex.rpc.generated.GrpcRalverex;

/**
 * Supplies the embedded transaction that a client's open request asks for; callers depend on it
 * returning a transaction for that request.
 */
public interface GrpcOpenRequestExecutor {
    /**
     * Provide the transaction described by an open request
     *
     * @param openRequest the request describing the transaction
     * @return the transaction for the request
     */
    EmbeddedRalverexTx<?> execute(GrpcRalverex.Open openRequest);
}
