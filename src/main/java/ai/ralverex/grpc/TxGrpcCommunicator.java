package ai.ralverex.grpc;

import ai.ralverex.rpc.generated.GrpcRalverex;
import ai.ralverex.rpc.generated.RalverexGrpc;

import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nullable;

/**
 * Client side of the Tx stream: sends requests as they come and queues each event that the
 * server sends, so that they can be received one at a time in arrival order.
 */
public final class TxGrpcCommunicator implements AutoCloseable {

    /**
     * Unbounded, so the gRPC callbacks never block when adding; events wait here until received,
     * and pile up if nobody calls receive.
     */
    private final BlockingQueue<Response> responses = new LinkedBlockingQueue<>();
    private final StreamObserver<GrpcRalverex.TxRequest> requests;

    private TxGrpcCommunicator(RalverexGrpc.RalverexStub stub) {
        // The call starts here, and its callbacks may run at once. The queue is ready first
        // because field initializers run before the constructor body.
        requests = stub.tx(new StreamObserver<GrpcRalverex.TxResponse>() {
            @Override
            public void onNext(GrpcRalverex.TxResponse value) {
                responses.add(Response.ok(value));
            }

            @Override
            public void onError(Throwable t) {
                // The client call always fails its observer with a StatusRuntimeException.
                responses.add(Response.error((StatusRuntimeException) t));
            }

            @Override
            public void onCompleted() {
                responses.add(Response.completed());
            }
        });
    }

    /**
     * Opens a Tx stream on the stub.
     */
    public static TxGrpcCommunicator create(RalverexGrpc.RalverexStub stub) {
        return new TxGrpcCommunicator(stub);
    }

    /**
     * Passes one request on to the server and returns at once.
     */
    public void send(GrpcRalverex.TxRequest request) {
        // gRPC stream observers are not thread-safe, so send and close must not be called at the
        // same time from different threads.
        requests.onNext(request);
    }

    /**
     * Blocks until the server's next event and returns it.
     */
    public Response receive() throws InterruptedException {
        // After a completed or error event no more arrive, so a further call blocks for good.
        return responses.take();
    }

    /**
     * Ends the request stream; the server's remaining events can still be received.
     */
    @Override
    public void close() {
        // No send may follow this on the same stream.
        requests.onCompleted();
    }

    /**
     * One event of the transaction stream: a response, an error, or neither when the stream
     * completed.
     */
    public abstract static class Response {

        static Response ok(GrpcRalverex.TxResponse response) {
            return new AutoValue_TxGrpcCommunicator_Response(response, null);
        }

        static Response error(StatusRuntimeException error) {
            return new AutoValue_TxGrpcCommunicator_Response(null, error);
        }

        /**
         * Both values null marks completion; at most one of them is ever set.
         */
        static Response completed() {
            return new AutoValue_TxGrpcCommunicator_Response(null, null);
        }

        @Nullable
        abstract GrpcRalverex.TxResponse nullableOk();

        @Nullable
        abstract StatusRuntimeException nullableError();
    }
}
