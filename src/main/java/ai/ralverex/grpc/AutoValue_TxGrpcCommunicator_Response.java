/*
 * Immutable value pairing an optional transaction response with an optional gRPC status error, and
 * giving value-based equality, hashing and a readable string over those two fields. The
 * constructor stores its arguments exactly as given and accepts any combination, including both
 * set or both null.
 */
package ai.ralverex.grpc;

import ai.ralverex.rpc.generated.GrpcRalverex;

import io.grpc.StatusRuntimeException;

import javax.annotation.Nullable;

final class AutoValue_TxGrpcCommunicator_Response extends TxGrpcCommunicator.Response {

  private final GrpcRalverex.TxResponse nullableOk;

  private final StatusRuntimeException nullableError;

  AutoValue_TxGrpcCommunicator_Response(
      @Nullable GrpcRalverex.TxResponse nullableOk,
      @Nullable StatusRuntimeException nullableError) {
    this.nullableOk = nullableOk;
    this.nullableError = nullableError;
  }

  @Nullable
  @Override
  GrpcRalverex.TxResponse nullableOk() {
    return nullableOk;
  }

  @Nullable
  @Override
  StatusRuntimeException nullableError() {
    return nullableError;
  }

  @Override
  public String toString() {
    return "Response{"
        + "nullableOk=" + nullableOk + ", "
        + "nullableError=" + nullableError
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any TxGrpcCommunicator.Response, not only this class, by reading the other side's
    // accessors, so another subclass holding equal values compares equal.
    if (o instanceof TxGrpcCommunicator.Response) {
      TxGrpcCommunicator.Response that = (TxGrpcCommunicator.Response) o;
      return ((this.nullableOk == null) ? (that.nullableOk() == null) : this.nullableOk.equals(that.nullableOk()))
           && ((this.nullableError == null) ? (that.nullableError() == null) : this.nullableError.equals(that.nullableError()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the two field hashes with the multiplier 1000003, using 0 for a null field. When both
    // fields are null the result is 1000003 * 1000003, wrapped to int.
    int h = 1;
    h *= 1000003;
    h ^= (nullableOk == null) ? 0 : this.nullableOk.hashCode();
    h *= 1000003;
    h ^= (nullableError == null) ? 0 : this.nullableError.hashCode();
    return h;
  }

}
