/*
 * Stand-in for the backup server (a host, not rebuilt): the one state behind the client library's
 * adapters, loaded from a JSON data file (stubs/nw-data.json, or the file named by the system
 * property nw.standin.data). Written from the adapters' callers, not from the maker's code.
 */
package com.emc.nw.common.nwrestapi.impl;

import com.emc.nw.common.exception.VdrException;
import com.emc.nw.model.nwrestapi.Backup;
import com.emc.nw.model.nwrestapi.Device;
import com.emc.nw.model.nwrestapi.NwRestApiInfo;
import com.emc.nw.model.nwrestapi.Policy;
import com.emc.nw.model.nwrestapi.Pool;
import com.emc.nw.model.nwrestapi.ProtectionGroup;
import com.emc.nw.model.nwrestapi.VmwareVm;
import com.emc.nw.model.nwrestapi.Volume;
import com.emc.nw.model.vcenter.Datastore;
import com.emc.nw.model.vcenter.VCenter;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * What the backup server holds, and the checks every adapter call makes.
 */
public final class NwServerStandIn {
    private static final Log log = LogFactory.getLog(NwServerStandIn.class);

    public static final String DATA_PROPERTY = "nw.standin.data";
    public static final String DEFAULT_DATA_FILE = "stubs/nw-data.json";

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static Data data;

    /** The content of the data file, and what calls have recorded since. */
    public static class Data {
        public String version;
        public List<User> users = new ArrayList<>();
        public List<VCenterData> vCenters = new ArrayList<>();
        public List<Pool> pools = new ArrayList<>();
        public List<Device> devices = new ArrayList<>();
        public List<Volume> volumes = new ArrayList<>();
        public List<Backup> backups = new ArrayList<>();
        public List<Policy> policies = new ArrayList<>();
        public List<ProtectionGroup> protectionGroups = new ArrayList<>();
        public List<JobRecord> jobs = new ArrayList<>();
        public List<Object> recorded = new ArrayList<>();
    }

    /** A user of the backup server. */
    public static class User {
        public String name;
        public String password;
        public boolean admin;
    }

    /** A registered vCenter: its inventory, datastores and the VMs the server knows in it. */
    public static class VCenterData {
        public String name;
        public VCenter tree;
        public List<Datastore> datastores = new ArrayList<>();
        public List<VmwareVm> vms = new ArrayList<>();
    }

    /** One job run for one VM. */
    public static class JobRecord {
        public String vCenter;
        public String vmUuid;
        public String status;
        public String startTime;
        public String endTime;
    }

    private NwServerStandIn() {
    }

    static synchronized Data data() {
        if (data == null) {
            File file = new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA_FILE));
            try {
                data = MAPPER.readValue(file, Data.class);
                log.info("Backup server stand-in loaded " + file.getAbsolutePath());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the backup server data file " + file.getAbsolutePath(), e);
            }
        }
        return data;
    }

    static User user(NwRestApiInfo info) {
        for (User user : data().users) {
            if (info != null && user.name.equals(info.getUser()) && user.password.equals(info.getPassword())) {
                return user;
            }
        }
        return null;
    }

    /** Fails the call as the server does when the user or password is wrong. */
    static Data check(NwRestApiInfo info) throws VdrException {
        if (user(info) == null) {
            throw new VdrException("Unauthorized access: the user name or password is not valid");
        }
        return data();
    }

    static VCenterData vCenter(String name) {
        for (VCenterData vc : data().vCenters) {
            if (vc.name.equalsIgnoreCase(Objects.toString(name, ""))) {
                return vc;
            }
        }
        return null;
    }

    /** A fresh copy, as a REST client gets it. */
    static <T> T copy(Object value, TypeReference<T> type) {
        return value == null ? null : MAPPER.convertValue(value, type);
    }

    static <T> T copy(T value, Class<T> type) {
        return value == null ? null : MAPPER.convertValue(value, type);
    }

    /** Records what a call asked the server to do, and logs it as JSON. */
    static synchronized void record(String what, Object request) {
        try {
            data().recorded.add(request);
            log.info(what + ": " + MAPPER.writeValueAsString(request));
        } catch (IOException e) {
            log.error(what + ": " + e.getMessage());
        }
    }

    /** An ISO-8601 time, with or without offset (UTC then). */
    public static OffsetDateTime parseTime(String text) {
        return text.length() > 19 ? OffsetDateTime.parse(text) : OffsetDateTime.parse(text + "Z");
    }
}
