/*
 * Reads one reply from the validator stream. The header's three fields are parsed into this
 * reader's own field objects, then the message type picks the body reader. Only the validation
 * response type is accepted; any other type raises an IOException.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

import java.io.IOException;
import java.io.InputStream;

public class CAMMessageReader {
	InputStream ins;
	
	/**
	 * The returned message receives these same objects by reference, so a later getMessage on this
	 * reader reads new header values into the objects an earlier message still holds.
	 */
	public CAMFieldProtocolVersion proto_ver = new CAMFieldProtocolVersion();
	public CAMFieldMessageLength msg_len = new CAMFieldMessageLength();
	public CAMFieldCAMMessageType msg_type = new CAMFieldCAMMessageType();

	public CAMMessageReader(InputStream ins) {
		super();
		this.ins = ins;		
	}

	public CAMMessage getMessage() throws IOException {
		CAMMessage ret=null;
		// The header must be consumed first: it leaves the stream positioned at the body and
		// supplies the type used to choose the body reader.
		readHeader();
		if(msg_type.value==CAMMessage.valCAM_RESP_VALIDATE) {
			CAMMessageCamAaValidate	o = new CAMMessageCamAaValidate();
			o.proto_ver = proto_ver;
			o.msg_len = msg_len;
			o.msg_type = msg_type;			
			o.readBody(ins);
			ret = o;
		} else {
			throw new IOException("Protocol Error: Unrecoginzed message!");
		}
		return ret;
	}
	
	private void readHeader() throws IOException {
		proto_ver.readFrom(ins);
		msg_len.readFrom(ins);
		msg_type.readFrom(ins);		
	}
}
