/*
 * Message posted on the EventBus between the charger link and the screens: an event type plus an
 * optional payload. Receivers switch on the type and cast the payload to the class that type
 * carries.
 */
package cn.privitro.chargerbt.entity;

import java.io.Serializable;

/**
 * @Description: 充电器与界面交互的事件消息类
 */
public class EventMessage<T> implements Serializable {

    private EventType eventType;
    private T message;

    public EventMessage(EventType eventType, T message) {
        this.eventType = eventType;
        this.message = message;
    }

    public EventMessage(EventType eventType) {
        this(eventType, null);
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Payloads as receivers cast them: REGISTER_PAGE_0_DATA a RegisterPage0Data, HISTORY_DATA a
     * Cycle array, BT_CONNECTED a MAC string, FOUND_BT_DEVICE a BluetoothDevice.
     */
    public enum EventType {

        REGISTER_PAGE_0_DATA, //register page 0
        BATTERY_CAPACITY_CHANGE,
        HISTORY_DATA,
        BT_CONNECTED,
        BT_DISCONNECTED,
        FOUND_BT_DEVICE,
        BT_TURNON

    }

}
