/*
 * Starts a Netty server on a loopback port the system picks, with a Service whose executor prints
 * each keyspace it is asked to open, and talks to it over a plaintext channel. Tx requests for
 * every argument keyspace go out first. Then as many events are received as requests were sent,
 * since the server answers each request with one response, and closing the stream yields the
 * completion event. Each keyspace then gets a blocking Delete call, and the channel and server are
 * shut down even when a step throws.
 */
package ai.ralverex.grpc;

import ai.ralverex.kb.internal.EmbeddedRalverexTx;
import ai.ralverex.rpc.generated.GrpcRalverex;
import ai.ralverex.rpc.generated.RalverexGrpc;

import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * The library's start: serves Ralverex on a free loopback port, then, for the keyspaces given as
 * arguments, runs one Tx stream through TxGrpcCommunicator and calls Delete for each keyspace.
 */
public final class RalverexExample {

    private RalverexExample() {}

    /**
     * The server's part: answers each request after asking the executor for the transaction that
     * the request's Open names.
     */
    static final class Service extends RalverexGrpc.RalverexImplBase {

        private final GrpcOpenRequestExecutor executor;

        Service(GrpcOpenRequestExecutor executor) {
            this.executor = executor;
        }

        @Override
        public StreamObserver<GrpcRalverex.TxRequest> tx(
                StreamObserver<GrpcRalverex.TxResponse> responseObserver) {
            // Each request on the stream gets exactly one empty response, which lets the client
            // match its receives to its sends; the executor's result is not used.
            return new StreamObserver<GrpcRalverex.TxRequest>() {
                @Override
                public void onNext(GrpcRalverex.TxRequest request) {
                    executor.execute(request.getOpen());
                    responseObserver.onNext(GrpcRalverex.TxResponse.getDefaultInstance());
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onCompleted() {
                    // Completing the response side when the client ends its side is what makes the
                    // client's last receive return the completed event.
                    responseObserver.onCompleted();
                }
            };
        }

        @Override
        public void delete(GrpcRalverex.DeleteRequest request,
                StreamObserver<GrpcRalverex.DeleteResponse> responseObserver) {
            // Delete opens the named keyspace the same way, then sends one empty response and
            // completes the call.
            executor.execute(request.getOpen());
            responseObserver.onNext(GrpcRalverex.DeleteResponse.getDefaultInstance());
            responseObserver.onCompleted();
        }
    }

    private static GrpcRalverex.Open open(String keyspace) {
        return GrpcRalverex.Open.newBuilder().setKeyspace(keyspace).build();
    }

    static GrpcRalverex.TxRequest txOf(String keyspace) {
        return GrpcRalverex.TxRequest.newBuilder().setOpen(open(keyspace)).build();
    }

    static GrpcRalverex.DeleteRequest deleteOf(String keyspace) {
        return GrpcRalverex.DeleteRequest.newBuilder().setOpen(open(keyspace)).build();
    }

    public static void main(String[] args) throws Exception {
        GrpcOpenRequestExecutor executor = openRequest -> {
            System.out.println("server opens keyspace " + openRequest.getKeyspace());
            return new EmbeddedRalverexTx<Void>() {};
        };
        // Port 0 lets the system pick a free port, so the address the channel dials is read back
        // from the server's listen sockets below.
        Server server = NettyServerBuilder
                .forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
                .addService(new Service(executor))
                .build()
                .start();
        ManagedChannel channel = NettyChannelBuilder.forAddress(server.getListenSockets().get(0))
                .usePlaintext()
                .build();
        try {
            TxGrpcCommunicator tx = TxGrpcCommunicator.create(RalverexGrpc.newStub(channel));
            for (String keyspace : args) {
                tx.send(txOf(keyspace));
            }
            // One receive per sent request; with no arguments nothing is sent or received, and the
            // stream is closed straight away.
            for (int i = 0; i < args.length; i++) {
                System.out.println("tx received " + tx.receive());
            }
            tx.close();
            System.out.println("tx closed, received " + tx.receive());

            RalverexGrpc.RalverexBlockingStub stub = RalverexGrpc.newBlockingStub(channel);
            for (String keyspace : args) {
                GrpcRalverex.DeleteResponse answer = stub.delete(deleteOf(keyspace));
                System.out.println("delete " + keyspace + " answered "
                        + answer.getDescriptorForType().getName() + " {" + answer + "}");
            }
        } finally {
            // This runs on failure as well, so a call that throws still leaves the channel and
            // server stopped; the channel goes first so nothing is still calling the server when
            // it stops.
            channel.shutdown().awaitTermination(5, TimeUnit.SECONDS);
            server.shutdown().awaitTermination(5, TimeUnit.SECONDS);
        }
    }
}
