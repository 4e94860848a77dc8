/*
 * Form that, in sending mode, shows the hero type and result and asks for a name to send with
 * them. In the other mode it asks for a numeric table place. Both modes send their request as a
 * text message. The send command builds the message text, starts this object as a thread whose run
 * sends it, and immediately returns to the publish screen. Failures in the background send are
 * only printed to the console.
 */
package rats;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

class ResultForm extends Form implements CommandListener, Runnable {
	MenuCanvas3 owner;

	int result;
	int heroType;
	public TextField nameField;
	public Command sendCommand = new Command("Отправить", Command.ITEM, 10);
	public Command backCommand = new Command("Назад", Command.OK, 100);
	public String message = "";
	public boolean sending;

	
	/**
	 * Runs on its own thread because opening and sending over a message connection can block. A
	 * connection that fails to open ends the run before any message is built.
	 */
	public void run() {
		MessageConnection connection = null;
		String address = "sms://5115";
		try {
			connection = (MessageConnection) Connector.open(address);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		System.out.println(message);
		if (connection == null)
			return;
		TextMessage textMessage = (TextMessage) connection.newMessage("text");
		textMessage.setPayloadText(message);
		try {
			connection.send(textMessage);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		if (connection != null)
			try {
				connection.close();
			} catch (IOException e) {
			}
	}

	/**
	 * sending chooses the title, the fields and the field's input constraint. result and heroType
	 * are stored in both modes, but only buildPacket, which is reached only in sending mode, reads
	 * them.
	 */
	public ResultForm(MenuCanvas3 menuFull, int result, int heroType,
			boolean sending) {
		super(sending ? "Отправка рекорда" : "Информация");
		this.sending = sending;
		if (sending) {
			this.owner = menuFull;
			this.result = result;
			this.heroType = heroType;
			append("Данные о вашем рекорде будут высланы на сервер");
			nameField = new TextField("Имя", "", 10, TextField.ANY);
			append(nameField);
			String heroString;
			// Hero types 0 and 1 get their own labels; any other value falls through to the third
			// label.
			switch (heroType) {
			case 0:
				heroString = "Быстрый";
				break;
			case 1:
				heroString = "Ловкий";
				break;
			default:
				heroString = "Сильный";
			}
			append("");
			append("Тип героя: " + heroString);
			append("");
			append("Результат: " + String.valueOf(result));
			this.addCommand(sendCommand);
			this.addCommand(backCommand);
			this.setCommandListener(this);
		} else {
			this.owner = menuFull;
			this.result = result;
			this.heroType = heroType;
			append("Получение информации о рекорде");
			nameField = new TextField("Номер места в глобальной таблице", "",
					10, TextField.NUMERIC);
			append(nameField);
			this.addCommand(sendCommand);
			this.addCommand(backCommand);
			this.setCommandListener(this);
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == sendCommand)
			sendMessage();
		else if (c == backCommand)
			returnToMenu();
	}

	public byte[] buildPacket() {
		byte[] oldBytes = nameField.getString().getBytes();
		// Packet layout: bytes 0–1 hold the checksum, byte 2 is zero, bytes 3–6 hold result
		// big-endian, byte 7 is the hero type, and the name's bytes follow in the platform default
		// encoding. For example, a result of 300 gives bytes 3–6 of 0, 0, 1, 44.
		byte[] bytes = new byte[8 + oldBytes.length];
		bytes[2] = 0;
		// record value
		bytes[3] = (byte) ((result >> 24) & 0xff);
		bytes[4] = (byte) ((result >> 16) & 0xff);
		bytes[5] = (byte) ((result >> 8) & 0xff);
		bytes[6] = (byte) ((result) & 0xff);
		// inverse coded value
		int encoded = ((bytes[3] & 0xff) << 24 | (bytes[4] & 0xff) << 16
				| (bytes[5] & 0xff) << 8 | (bytes[6] & 0xff));
		System.out.println("coded:" + String.valueOf(result) + "; encoded: "
				+ String.valueOf(encoded));
		// hero type
		bytes[7] = (byte) (heroType);
		System.out.println("Hero type: " + String.valueOf(bytes[7]));
		// name
		System.out.println(nameField.getString());
		System.out.println(oldBytes.length);
		for (int i = 0; i < oldBytes.length; i++)
			bytes[8 + i] = oldBytes[i];
		// checksum
		int crc = 0;
		for (int i = 2; i < 8; i++)
			crc += bytes[i];
		bytes[0] = (byte) ((crc >> 8) & 0xff);
		bytes[1] = (byte) ((crc) & 0xff);

		for (int i = 0; i < bytes.length; i++)
			System.out.println(bytes[i]);
		System.out.println(packetToString(bytes));
		// After the checksum is set, the whole array, name bytes included, is passed to
		// MenuCanvas3.xorDecode.
		MenuCanvas3.xorDecode(bytes);
		System.out.println(packetToString(bytes));

		return bytes;
	}

	/**
	 * Only the first eight bytes go through MenuCanvas3.toHex. The string's tail is the field text
	 * read again, not bytes 8 onward of the array.
	 */
	public String packetToString(byte[] bytes) {
		String str = "";
		for (int i = 0; i < 8; i++)
			str += MenuCanvas3.toHex(bytes[i]);
		str += nameField.getString();
		return str;
	}

	public void sendMessage() {
		if (sending) {
			// An empty field is filled with a default and the send stops there, so the user has to
			// press send a second time.
			if (nameField.getString().length() == 0) {
				nameField.setString("noname");
				return;
			}
			// The message begins with the TEXT-Prefix application property, reached through
			// owner.records.context.app.
			message = owner.records.context.app.getAppProperty("TEXT-Prefix")
					+ packetToString(buildPacket());
		} else {
			if (nameField.getString().length() == 0) {
				nameField.setString("1");
				return;
			}
			message = owner.records.context.app.getAppProperty("TEXT-Prefix")
					+ "t" + nameField.getString();
		}

		System.out.println("SMS TEXT: " + message);
		// The send runs in the background while the form switches back to the publish screen at
		// once.
		new Thread(this).start();
		returnToMenu();
	}

	public void returnToMenu() {
		owner.records.context.app.setScreen(GameConstants.SCREEN_PUBLISH);
	}
}
