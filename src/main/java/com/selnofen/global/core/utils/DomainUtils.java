/*
 * Keeps an ordered, duplicate-free list of API domains and rotates through it when callers ask for
 * the next one, plus a separate rotating list of activity domains. The bundled sdk_domain resource
 * is always inserted first, server-supplied domains follow in their given order, and the optional
 * sdk_assist_domain goes last. updateDomains stores the list encrypted through DeviceUtil, and on
 * first use in a new process ensureDomainsLoaded rebuilds it from that stored set. Both rotation
 * indexes are shared static state, read and changed only inside synchronized methods.
 */
package com.selnofen.global.core.utils;

import android.text.TextUtils;

import com.selnofen.global.base.AppContext;
import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.PreferenceUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DomainUtils {

    /**
     * LinkedHashSet keeps insertion order for index-based rotation and drops repeats, so a remote
     * domain equal to the bundled one appears once, at the front.
     */
    private static LinkedHashSet<String> domains = new LinkedHashSet<>();
    /**
     * Position of the current domain in iteration order; updateDomains does not reset it, but
     * lookups wrap it back to 0 when it falls out of range.
     */
    private static int domainIndex = 0;

    /**
     * Activity domains rotate independently with their own index and are untouched by
     * updateDomains.
     */
    private static List<String> activityDomains = new ArrayList<>();
    private static int activityIndex = 0;


    public synchronized static void updateDomains(List<String> remoteDomains) {
        // Clearing first makes the new list fully replace the old one; null or empty remote
        // entries are skipped below.
        domains.clear();
        domains.add(getSdkDomain());

        if (remoteDomains != null && !remoteDomains.isEmpty()) {
            for (String domain : remoteDomains) {
                if (!TextUtils.isEmpty(domain)) {
                    domains.add(domain);
                }
            }
        }

        String sdkAssistDomain = getSdkAssistDomain();
        if (!TextUtils.isEmpty(sdkAssistDomain)) {
            domains.add(sdkAssistDomain);
        }

        // The whole list, bundled domain included, is stored encrypted so a later process can
        // restore it through ensureDomainsLoaded.
        PreferenceUtil.putStringSet(AppContext.getContext(), "preference_param_domain_list", encodeDomains(domains));

        AppLog.debug("---DomainUtils---sDomains : " + domains);
    }

    private static void ensureDomainsLoaded() {
        // Runs only while the set is empty, i.e. before any update in this process; it is reached
        // only from synchronized methods, which hold the class lock for it.
        if (domains.isEmpty()) {
            domains.add(getSdkDomain());
            Set<String> local = PreferenceUtil.getStringSet(AppContext.getContext(), "preference_param_domain_list");
            Set<String> decodes = decodeDomains(local);
            // Stored entries are decrypted with the same cached key DeviceUtil used to encrypt
            // them; the bundled domain added above keeps its front position even if storage also
            // holds it.
            domains.addAll(decodes);

            String sdkAssistDomain = getSdkAssistDomain();
            if (!TextUtils.isEmpty(sdkAssistDomain)) {
                domains.add(sdkAssistDomain);
            }
        }
    }

    public synchronized static String getCurrentDomain() {
        ensureDomainsLoaded();

        String currentDomain = "";
        // Guards against a list that shrank after updateDomains; e.g. index 4 with a 3-entry list
        // resets to 0.
        if (domainIndex >= domains.size()) {
            domainIndex = 0;
        }

        int index = 0;
        // A LinkedHashSet has no get by index, so the loop walks iteration order until it reaches
        // domainIndex.
        for (String domain : domains) {
            if (index == domainIndex) {
                currentDomain = domain;
                break;
            }
            index++;
        }

        AppLog.debug("---DomainUtils--- currentDomain : " + currentDomain + " sIndex : " + domainIndex);

        return currentDomain;
    }

    public synchronized static String getNextDomain() {
        ensureDomainsLoaded();

        String nextDomain = "";
        // Advances before reading and wraps: with 3 domains and index 2, the index becomes 3,
        // wraps to 0, and the bundled domain is returned.
        domainIndex++;
        if (domainIndex >= domains.size()) {
            domainIndex = 0;
        }

        int index = 0;
        for (String domain : domains) {
            if (index == domainIndex) {
                nextDomain = domain;
                break;
            }
            index++;
        }

        AppLog.debug("---DomainUtils--- nextDomain : " + nextDomain + " sIndex : " + domainIndex);

        return nextDomain;
    }

    private static Set<String> encodeDomains(Set<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return new LinkedHashSet<>(1);
        }

        Set<String> encode = new LinkedHashSet<>(domains.size());

        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }

            encode.add(DeviceUtil.encrypt(domain));
        }

        return encode;
    }

    private static Set<String> decodeDomains(Set<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return new LinkedHashSet<>(1);
        }

        Set<String> decode = new LinkedHashSet<>(domains.size());

        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }

            decode.add(DeviceUtil.decrypt(domain));
        }

        return decode;
    }

    public static synchronized void updateActivityDomains(List<String> domains) {
        activityDomains.clear();

        if (domains != null) {
            for (String domain : domains) {
                if (TextUtils.isEmpty(domain)) {
                    continue;
                }
                activityDomains.add(domain);
            }
        }

        AppLog.debug("---DomainUtils---updateActivityDomains : " + activityDomains);
    }

    public static boolean hasActivityDomains() {
        return !activityDomains.isEmpty();
    }

    public static synchronized String getActivityNextDomain() {
        // An empty list returns "" and leaves the index unchanged.
        if (activityDomains.isEmpty()) return "";

        // As in getNextDomain, the index moves before reading: from index 0 with three entries
        // this returns the entry at 1, and with one entry it wraps to 0.
        activityIndex++;
        if (activityIndex >= activityDomains.size()) {
            activityIndex = 0;
        }

        String domain = activityDomains.get(activityIndex);
        AppLog.debug("---DomainUtils---activityNextDomain : " + domain);
        return domain;
    }

    public static synchronized String getActivityCurrentDomain() {
        if (activityDomains.isEmpty()) return "";

        if (activityIndex >= activityDomains.size()) {
            activityIndex = 0;
        }

        String domain = activityDomains.get(activityIndex);
        AppLog.debug("---DomainUtils---getActivityCurrentDomain : " + domain);
        return domain;
    }

    public static String getSdkDomain() {
        return ResourceHelper.getString(AppContext.getContext(), "sdk_domain");
    }


    public static String getSdkAssistDomain() {
        try {
            return ResourceHelper.getString(AppContext.getContext(), "sdk_assist_domain");
        } catch (Exception e) {
            // A failed resource lookup becomes null, which updateDomains and ensureDomainsLoaded
            // treat as having no assist domain.
            return null;
        }
    }

    public static String getGatewayDomains() {
        return ResourceHelper.getString(AppContext.getContext(), "gateway_domains");
    }


    public static String getDfgaClientDomains() {
        return ResourceHelper.getString(AppContext.getContext(), "dfga_client_domains");
    }


    public static String[] getDfgaLogxDomains() {
        return ResourceHelper.getStringArray(AppContext.getContext(), "dfga_logx_domains");
    }


}
