/*
 * Defines the client and server plumbing for a service with two calls: a bidirectional streaming
 * Tx and a unary Delete. Static method descriptors fix each call's full name, call type and
 * protobuf marshallers. The three stub classes build calls from those descriptors on a
 * caller-supplied channel. On the server, a subclass of RalverexImplBase overrides tx and delete,
 * and bindService routes incoming calls to those overrides through MethodHandlers, which dispatch
 * by a numeric method id. The service descriptor is built lazily, once per class loader.
 */
package ai.ralverex.rpc.generated;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * <pre>
 * Definition of the service for running Ralverex operations
 * </pre>
 */
public final class RalverexGrpc {

  /**
   * Never instantiated; every member is static or a nested type.
   */
  private RalverexGrpc() {}

  /**
   * Combined with "Tx" and "Delete" by generateFullMethodName into the service/method paths that
   * client and server must agree on.
   */
  public static final String SERVICE_NAME = "ai.ralverex.rpc.generated.Ralverex";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<ai.ralverex.rpc.generated.GrpcRalverex.TxRequest,
      ai.ralverex.rpc.generated.GrpcRalverex.TxResponse> METHOD_TX =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING,
          generateFullMethodName(
              SERVICE_NAME, "Tx"),
          io.grpc.protobuf.ProtoUtils.marshaller(ai.ralverex.rpc.generated.GrpcRalverex.TxRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(ai.ralverex.rpc.generated.GrpcRalverex.TxResponse.getDefaultInstance()));
  /**
   * Unary, so each call carries exactly one DeleteRequest and one DeleteResponse; the marshallers
   * serialize and parse those protobuf messages using their default instances as prototypes.
   */
  public static final io.grpc.MethodDescriptor<ai.ralverex.rpc.generated.GrpcRalverex.DeleteRequest,
      ai.ralverex.rpc.generated.GrpcRalverex.DeleteResponse> METHOD_DELETE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              SERVICE_NAME, "Delete"),
          io.grpc.protobuf.ProtoUtils.marshaller(ai.ralverex.rpc.generated.GrpcRalverex.DeleteRequest.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(ai.ralverex.rpc.generated.GrpcRalverex.DeleteResponse.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RalverexStub newStub(io.grpc.Channel channel) {
    // Each call returns a fresh stub over the given channel with default call options.
    return new RalverexStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RalverexBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new RalverexBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RalverexFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new RalverexFutureStub(channel);
  }

  /**
   * <pre>
   * Definition of the service for running Ralverex operations
   * </pre>
   */
  public static abstract class RalverexImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<ai.ralverex.rpc.generated.GrpcRalverex.TxRequest> tx(
        io.grpc.stub.StreamObserver<ai.ralverex.rpc.generated.GrpcRalverex.TxResponse> responseObserver) {
      // Unless overridden, answers the call with an UNIMPLEMENTED status. The returned observer is
      // where the server receives the client's stream of TxRequest messages.
      return asyncUnimplementedStreamingCall(METHOD_TX, responseObserver);
    }

    /**
     * <pre>
     * Administration operations
     * </pre>
     */
    public void delete(ai.ralverex.rpc.generated.GrpcRalverex.DeleteRequest request,
        io.grpc.stub.StreamObserver<ai.ralverex.rpc.generated.GrpcRalverex.DeleteResponse> responseObserver) {
      // Unless overridden, fails the call with an UNIMPLEMENTED status.
      asyncUnimplementedUnaryCall(METHOD_DELETE, responseObserver);
    }

    /**
     * Final, so subclasses only supply tx and delete and cannot change the routing. The
     * asyncBidiStreamingCall or asyncUnaryCall wrapper decides which MethodHandlers.invoke
     * overload gRPC calls, so each method id must be paired with the wrapper that matches its call
     * type.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_TX,
            asyncBidiStreamingCall(
              new MethodHandlers<
                ai.ralverex.rpc.generated.GrpcRalverex.TxRequest,
                ai.ralverex.rpc.generated.GrpcRalverex.TxResponse>(
                  this, METHODID_TX)))
          .addMethod(
            METHOD_DELETE,
            asyncUnaryCall(
              new MethodHandlers<
                ai.ralverex.rpc.generated.GrpcRalverex.DeleteRequest,
                ai.ralverex.rpc.generated.GrpcRalverex.DeleteResponse>(
                  this, METHODID_DELETE)))
          .build();
    }
  }

  /**
   * <pre>
   * Definition of the service for running Ralverex operations
   * </pre>
   */
  public static final class RalverexStub extends io.grpc.stub.AbstractStub<RalverexStub> {
    private RalverexStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RalverexStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this when deriving a copy with changed call options, such as a deadline,
     * leaving this stub unchanged.
     */
    @java.lang.Override
    protected RalverexStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RalverexStub(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<ai.ralverex.rpc.generated.GrpcRalverex.TxRequest> tx(
        io.grpc.stub.StreamObserver<ai.ralverex.rpc.generated.GrpcRalverex.TxResponse> responseObserver) {
      // Starts the call at once. The caller sends TxRequests through the returned observer, and
      // responses, errors and completion arrive at responseObserver.
      return asyncBidiStreamingCall(
          getChannel().newCall(METHOD_TX, getCallOptions()), responseObserver);
    }

    /**
     * <pre>
     * Administration operations
     * </pre>
     */
    public void delete(ai.ralverex.rpc.generated.GrpcRalverex.DeleteRequest request,
        io.grpc.stub.StreamObserver<ai.ralverex.rpc.generated.GrpcRalverex.DeleteResponse> responseObserver) {
      // Sends the single request; the one response, or an error, is delivered to responseObserver.
      asyncUnaryCall(
          getChannel().newCall(METHOD_DELETE, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   * Definition of the service for running Ralverex operations
   * </pre>
   */
  public static final class RalverexBlockingStub extends io.grpc.stub.AbstractStub<RalverexBlockingStub> {
    /**
     * Only delete is offered here; this blocking stub exposes no method for the bidirectional Tx
     * call.
     */
    private RalverexBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RalverexBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RalverexBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RalverexBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Administration operations
     * </pre>
     */
    public ai.ralverex.rpc.generated.GrpcRalverex.DeleteResponse delete(ai.ralverex.rpc.generated.GrpcRalverex.DeleteRequest request) {
      // Blocks the calling thread until the response arrives; a failed call surfaces as a
      // StatusRuntimeException.
      return blockingUnaryCall(
          getChannel(), METHOD_DELETE, getCallOptions(), request);
    }
  }

  /**
   * <pre>
   * Definition of the service for running Ralverex operations
   * </pre>
   */
  public static final class RalverexFutureStub extends io.grpc.stub.AbstractStub<RalverexFutureStub> {
    private RalverexFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RalverexFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RalverexFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RalverexFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * Administration operations
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ai.ralverex.rpc.generated.GrpcRalverex.DeleteResponse> delete(
        ai.ralverex.rpc.generated.GrpcRalverex.DeleteRequest request) {
      // The returned future completes with the response or fails with the call's error status.
      return futureUnaryCall(
          getChannel().newCall(METHOD_DELETE, getCallOptions()), request);
    }
  }

  /**
   * Private ids that bindService attaches to each handler and the invoke switches branch on; the
   * two values must stay distinct.
   */
  private static final int METHODID_DELETE = 0;
  private static final int METHODID_TX = 1;

  /**
   * One class implements every handler interface so a single type can be wrapped for any call
   * type; only the two invoke overloads below are defined, one for unary and one for streaming
   * calls.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final RalverexImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(RalverexImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Unary dispatch handles only Delete. Any other id throws AssertionError, which bindService
      // avoids because it wraps only the Delete handler with asyncUnaryCall.
      switch (methodId) {
        case METHODID_DELETE:
          serviceImpl.delete((ai.ralverex.rpc.generated.GrpcRalverex.DeleteRequest) request,
              (io.grpc.stub.StreamObserver<ai.ralverex.rpc.generated.GrpcRalverex.DeleteResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Streaming dispatch handles only Tx, whose handler bindService wraps with
      // asyncBidiStreamingCall; any other id throws AssertionError.
      switch (methodId) {
        case METHODID_TX:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.tx(
              (io.grpc.stub.StreamObserver<ai.ralverex.rpc.generated.GrpcRalverex.TxResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Supplies the protobuf file descriptor that is attached to the service descriptor as its
   * schema.
   */
  private static final class RalverexDescriptorSupplier implements io.grpc.protobuf.ProtoFileDescriptorSupplier {
    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return ai.ralverex.rpc.generated.GrpcRalverex.getDescriptor();
    }
  }

  /**
   * Volatile so a descriptor published by one thread is seen fully built by others reading outside
   * the lock.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Double-checked locking: the volatile field is read once into a local, then checked again
    // under the class lock so only one thread builds the descriptor.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (RalverexGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new RalverexDescriptorSupplier())
              .addMethod(METHOD_TX)
              .addMethod(METHOD_DELETE)
              .build();
        }
      }
    }
    return result;
  }
}
