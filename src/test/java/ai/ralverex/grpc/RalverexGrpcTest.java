/*
 * Each test binds a service to a uniquely named in-process server, reached over a channel with
 * direct executors, and calls it through the generated stubs or TxGrpcCommunicator. The shared
 * Service records each keyspace its executor opens, so a test can check which Open messages
 * reached the server and in which order. Another test checks that the bare generated base answers
 * both methods with UNIMPLEMENTED, and the last compares the generated service descriptor with the
 * protobuf schema it carries. Server and channel are stopped after every test that started them.
 */
package ai.ralverex.grpc;

import static ai.ralverex.grpc.RalverexExample.deleteOf;
import static ai.ralverex.grpc.RalverexExample.txOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import ai.ralverex.kb.internal.EmbeddedRalverexTx;
import ai.ralverex.rpc.generated.GrpcRalverex;
import ai.ralverex.rpc.generated.RalverexGrpc;

import com.google.protobuf.Descriptors;

import io.grpc.BindableService;
import io.grpc.Channel;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.protobuf.ProtoFileDescriptorSupplier;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Calls the service through an in-process server that binds a RalverexImplBase subclass, the way
 * a server and its clients join it.
 */
public class RalverexGrpcTest {

    /**
     * The server adds to this list while it handles calls and the test thread reads it, hence a
     * thread-safe list; its order is the order in which keyspaces were opened.
     */
    private final List<String> opened = new CopyOnWriteArrayList<>();
    private final RalverexExample.Service service = new RalverexExample.Service(openRequest -> {
        opened.add(openRequest.getKeyspace());
        return new EmbeddedRalverexTx<Void>() {};
    });
    private Server server;
    private ManagedChannel channel;

    private Channel serve(BindableService bound) throws IOException {
        // A fresh name per call keeps the servers of different tests apart; direct executors run
        // handlers and callbacks without handing them to a thread pool.
        String name = InProcessServerBuilder.generateName();
        server = InProcessServerBuilder.forName(name).directExecutor().addService(bound).build().start();
        channel = InProcessChannelBuilder.forName(name).directExecutor().build();
        return channel;
    }

    @After
    public void shutDown() {
        // The descriptor test never calls serve, so in that case there is nothing to stop.
        if (channel != null) {
            channel.shutdownNow();
            server.shutdownNow();
        }
    }

    @Test
    public void deleteReachesTheServerThroughEachStub() throws Exception {
        Channel channel = serve(service);
        GrpcRalverex.DeleteResponse expected = GrpcRalverex.DeleteResponse.getDefaultInstance();

        // The service answers every Delete with the default message, so all three stubs must
        // return that same value.
        assertEquals(expected, RalverexGrpc.newBlockingStub(channel).delete(deleteOf("blocking")));
        assertEquals(expected,
                RalverexGrpc.newFutureStub(channel).delete(deleteOf("future")).get(5, TimeUnit.SECONDS));
        CompletableFuture<GrpcRalverex.DeleteResponse> answer = new CompletableFuture<>();
        RalverexGrpc.newStub(channel).delete(deleteOf("async"),
                new StreamObserver<GrpcRalverex.DeleteResponse>() {
                    @Override
                    public void onNext(GrpcRalverex.DeleteResponse value) {
                        answer.complete(value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        answer.completeExceptionally(t);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        assertEquals(expected, answer.get(5, TimeUnit.SECONDS));

        // Each call is waited for before the next one starts, so the recorded order matches the
        // call order.
        assertEquals(List.of("blocking", "future", "async"), opened);
    }

    @Test
    public void txQueuesEachEventInArrivalOrder() throws Exception {
        TxGrpcCommunicator tx = TxGrpcCommunicator.create(RalverexGrpc.newStub(serve(service)));
        tx.send(txOf("people"));
        tx.send(txOf("films"));

        // Responses compare by value, so a freshly built ok response equals a received one.
        TxGrpcCommunicator.Response ok =
                TxGrpcCommunicator.Response.ok(GrpcRalverex.TxResponse.getDefaultInstance());
        assertEquals(ok, tx.receive());
        assertEquals(ok, tx.receive());
        // The server opens each keyspace before it queues the response, so both are recorded once
        // the two receives return.
        assertEquals(List.of("people", "films"), opened);

        tx.close();
        // Closing the request side makes the server complete its side, which reaches the queue as
        // the completed event.
        assertEquals(TxGrpcCommunicator.Response.completed(), tx.receive());
    }

    @Test
    public void baseWithNoOverridesAnswersUnimplemented() throws Exception {
        // A base with no overrides rejects every method.
        Channel channel = serve(new RalverexGrpc.RalverexImplBase() {});

        StatusRuntimeException deleteError = assertThrows(StatusRuntimeException.class,
                () -> RalverexGrpc.newBlockingStub(channel).delete(deleteOf("people")));
        assertEquals(Status.Code.UNIMPLEMENTED, deleteError.getStatus().getCode());

        // The server fails the Tx stream with a status: the communicator hands it on as an error.
        TxGrpcCommunicator.Response response =
                TxGrpcCommunicator.create(RalverexGrpc.newStub(channel)).receive();
        assertEquals(Status.Code.UNIMPLEMENTED, response.nullableError().getStatus().getCode());
        assertNull(response.nullableOk());
    }

    @Test
    public void serviceDescriptorCarriesTheSchemaOfEachMethod() {
        io.grpc.ServiceDescriptor descriptor = RalverexGrpc.getServiceDescriptor();
        // The schema supplier gives the protobuf file, in which the service is looked up by its
        // short name.
        Descriptors.ServiceDescriptor schema =
                ((ProtoFileDescriptorSupplier) descriptor.getSchemaDescriptor())
                        .getFileDescriptor().findServiceByName("Ralverex");

        assertEquals(RalverexGrpc.SERVICE_NAME, schema.getFullName());
        // Equal counts, plus every generated method being found in the schema, mean both list the
        // same methods.
        assertEquals(schema.getMethods().size(), descriptor.getMethods().size());
        for (MethodDescriptor<?, ?> method : descriptor.getMethods()) {
            Descriptors.MethodDescriptor rpc = schema.findMethodByName(method.getBareMethodName());
            assertNotNull(method.getFullMethodName(), rpc);
            // A method whose client may send more than one message is client streaming in the
            // schema. For Delete, a unary call, both checks expect false; for Tx, where each side
            // sends several messages, both expect true.
            assertEquals(!method.getType().clientSendsOneMessage(), rpc.isClientStreaming());
            assertEquals(!method.getType().serverSendsOneMessage(), rpc.isServerStreaming());
        }
    }
}
